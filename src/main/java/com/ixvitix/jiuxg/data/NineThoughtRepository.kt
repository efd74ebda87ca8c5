/*
 * Holds the fixed list of nine NineThought entries and looks them up by id or by name. imageResIds
 * maps an id to an ordered list of drawable resource ids by probing several naming patterns per
 * index through getIdentifier, with keyForId supplying the ic_ name part. Nothing is cached, so
 * each call repeats every lookup.
 */
package com.ixvitix.jiuxg.data

import android.content.Context

object NineThoughtRepository {
    val all: List<NineThought> = listOf(
        NineThought(1, "膨胀想", "1.膨胀想", "时间：死后一至三日 | 过程：气绝身冷后，尸体腐败积气，全身膨胀变形，肤色黯紫，恶臭初现", "气绝身僵腹如鼓，昔日容颜顷刻无。臭秽初显尸方胀，观知幻质本虚浮"),
        NineThought(2, "青瘀想", "2.青瘀想", "时间：死后三至七日 | 过程：尸体继续腐化，血气停滞，皮肉呈现青紫黑瘀之色，遍身浮胀，容貌骇人，不可复识。", "风吹日曝色青瘀，皮肉坏烂脓血聚。娇容何堪无常变，终归一堆腐臭躯"),
        NineThought(3, "坏想", "3.坏想", "时间：死后数周 | 过程：尸身皮肉开裂，六分破碎（头、身、四肢），五脏腐败，臭秽液体四处流溢，形体开始瓦解。", "皮开肉绽筋节坏，五脏糜烂臭盈外。当初贪爱今何在，不净观中真相来"),
        NineThought(4, "血涂想", "4.血涂想", "时间：腐化中期 | 过程：尸身脓血溃流，污秽涂漫，从头至足，不净津液遍满地面，狼藉不堪。", "脓血交流污秽漫，腥膻遍地岂忍看。风流顿作肮脏物，方悟此身真相寒"),
        NineThought(5, "脓烂想", "5.脓烂想", "时间：死后数周至数月 | 过程：尸身九孔流出腐脓，皮肉彻底坏烂，臭气熏天，蛆虫开始滋生。", "九孔常流不净津，蛆虫啮体岂堪闻。脓烂若此应厌离，勤修净业出红尘"),
        NineThought(6, "虫啖想", "6.虫啖想", "时间：腐化中后期 | 过程：腐肉引来虫蛆钻食，鸟兽啄啮，尸体被啃食得残缺剥落，筋骨渐渐暴露。", "虫蛆唼食鸟兽争，狐狗咀嚼虎狼争。恩爱缠绵终散坏，虫食鸟啄尽空名"),
        NineThought(7, "散想", "7.散想", "时间：死后数月 | 过程：尸身为禽兽所食，或自然腐化至筋断骨离，头、手、足等肢节破散，交横于地，不复人形。", "禽兽分食形破散，筋断骨离各西东。头手交横荒野里，方知躯壳本来空"),
        NineThought(8, "骨想", "8.骨想", "时间：死后数月至数年 | 过程：皮肉、筋络尽销，只余一副白骨，或筋络相连，或分散狼藉，色如贝珂。", "皮肉已尽白骨现，纵横狼藉荒原间。贵贱荣华俱往矣，唯余枯骨对寒天"),
        NineThought(9, "烧想", "9.烧想", "时间：火化后或自然风化后 | 过程：白骨为火所焚，爆裂烟臭，薪尽形灭，化为灰土，终归虚空，假令不烧，亦终归磨灭。", "烈火烧身骨成灰，薪尽烟消同土归。万法终归寂灭相，无明勘破自心回"),
    )

    /**
     * Both lookups use first, which throws NoSuchElementException when no entry matches; idOfName
     * needs an exact string match.
     */
    fun byId(id: Int): NineThought = all.first { it.id == id }
    fun idOfName(name: String): Int = all.first { it.name == name }.id

    /**
     * Results follow index order 1..maxImages. Missing indices before the first hit are skipped,
     * but after it the first missing index ends the scan, so images 1, 2 and 4 give only 1 and 2;
     * an empty list means nothing matched.
     */
    fun imageResIds(context: Context, thoughtId: Int, maxImages: Int = 20): List<Int> {
        val pkg = context.packageName
        fun find(name: String): Int = context.resources.getIdentifier(name, "drawable", pkg)
        val result = ArrayList<Int>()
        for (i in 1..maxImages) {
            val two = i.toString().padStart(2, '0')
            // Names are tried in order and the first one that resolves wins; for thoughtId 3 and i
            // 7 they start thoug_3_07 and thoug_3_7, then thought_ and ic_3_huai forms.
            val resId = buildList {
                add("thoug_${thoughtId}_$two")
                add("thoug_${thoughtId}_$i")
                add("thought_${thoughtId}_$two")
                add("thought_${thoughtId}_$i")
                add("ic_${thoughtId}_${keyForId(thoughtId)}_$two")
                add("ic_${thoughtId}_${keyForId(thoughtId)}$two")
                add("ic_${thoughtId}_${keyForId(thoughtId)}_$i")
                add("ic_${thoughtId}_${keyForId(thoughtId)}$i")
                if (i == 1) {
                    add("ic_${thoughtId}_${keyForId(thoughtId)}")
                    add("ic_${thoughtId}_${keyForId(thoughtId)}1")
                    add("ic_${thoughtId}_1")
                } else {
                    add("ic_${thoughtId}_$i")
                }
            }.firstNotNullOfOrNull { find(it).takeIf { id -> id != 0 } } ?: 0
            if (resId == 0) {
                // Stop at the first missing index once at least one image was found
                if (result.isNotEmpty()) break
            } else {
                result.add(resId)
            }
        }
        return result
    }

    /**
     * Any id outside 1..9 falls back to "thought".
     */
    private fun keyForId(id: Int): String = when (id) {
        1 -> "pang"
        2 -> "qingyu"
        3 -> "huai"
        4 -> "xuetu"
        5 -> "nonglan"
        6 -> "chandan"
        7 -> "san"
        8 -> "gu"
        9 -> "shao"
        else -> "thought"
    }
}
