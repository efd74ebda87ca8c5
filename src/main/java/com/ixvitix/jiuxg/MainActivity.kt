/*
 * Hosts the bottom-navigation screen and, on every resume, reads the accepted-terms and
 * tutorial-completed preferences to decide whether to open the terms screen or schedule the
 * tutorial overlay. The flags termsShownThisSession and tutorialShown go into the saved-state
 * bundle, so recreating the activity does not prompt again. onResume starts a coroutine and stores
 * it in resumeJob; onPause cancels that job and any tutorial still waiting on its delay.
 */
package com.ixvitix.jiuxg

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.ixvitix.jiuxg.data.AppPrefsRepository
import com.ixvitix.jiuxg.databinding.ActivityMainBinding
import com.ixvitix.jiuxg.ui.widget.TutorialOverlayDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var appPrefsRepository: AppPrefsRepository

    /**
     * Set before TermsActivity is started, so leaving that screen without agreeing does not reopen
     * it when this activity resumes again in the same session.
     */
    private var termsShownThisSession: Boolean = false
    private var tutorialShown: Boolean = false
    /**
     * Holds the posted tutorial Runnable only while its 800 ms delay is pending, so onPause can
     * remove it from the root view.
     */
    private var pendingTutorial: Runnable? = null
    private var resumeJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        appPrefsRepository = AppPrefsRepository(applicationContext)
        // Both flags default to false on a fresh start, when there is no saved bundle.
        termsShownThisSession = savedInstanceState?.getBoolean("termsShownThisSession") ?: false
        tutorialShown = savedInstanceState?.getBoolean("tutorialShown") ?: false

        setupNav()
    }

    private fun setupNav() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        binding.bottomNav.setupWithNavController(navController)
        // The bottom bar is hidden on the thought-detail and practice-records destinations and
        // shown on all others.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            binding.bottomNav.visibility = when (destination.id) {
                R.id.thoughtDetailFragment -> View.GONE
                R.id.practiceRecordsFragment -> View.GONE
                else -> View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumeJob = lifecycleScope.launch {
            val accepted = appPrefsRepository.readAcceptedTerms()
            val tutorialCompleted = appPrefsRepository.readTutorialCompleted()

            // Terms come first: while they are unaccepted, the tutorial branch is never reached.
            // For example, on first launch accepted is false, so the terms screen opens. After the
            // user agrees, the next resume sees accepted true and tutorialCompleted false, so the
            // tutorial is posted.
            if (!termsShownThisSession && !accepted) {
                termsShownThisSession = true
                startActivity(Intent(this@MainActivity, TermsActivity::class.java))
                return@launch
            }

            if (!tutorialShown && accepted && !tutorialCompleted) {
                tutorialShown = true
                pendingTutorial = Runnable {
                    // Clears itself before showing, so a later onPause leaves tutorialShown true
                    // for a dialog that was already shown.
                    pendingTutorial = null
                    TutorialOverlayDialogFragment.newInstance().show(supportFragmentManager, "tutorial")
                }.also { binding.root.postDelayed(it, 800) }
            }
        }
    }

    override fun onPause() {
        // A tutorial still waiting for the preferences or its delay would be shown after the state
        // is saved, so it is cancelled here and the next resume schedules it again.
        resumeJob?.cancel()
        // Runs only while the tutorial is still pending; resetting tutorialShown lets the next
        // resume schedule it again.
        pendingTutorial?.let {
            binding.root.removeCallbacks(it)
            pendingTutorial = null
            tutorialShown = false
        }
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys match the ones read back in onCreate.
        outState.putBoolean("termsShownThisSession", termsShownThisSession)
        outState.putBoolean("tutorialShown", tutorialShown)
        super.onSaveInstanceState(outState)
    }
}
