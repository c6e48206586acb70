/*
 * Orders NorravioFile items by handing their names to AlphanumComparator.
 */
package norravio.android.sdk.util.sort

import norravio.android.sdk.ui.norravio.NorravioFile

class NorravioFileComparator : Comparator<NorravioFile> {

    private val alphanumComparator = AlphanumComparator()
    override fun compare(o1: NorravioFile?, o2: NorravioFile?): Int {
        // A null file throws NullPointerException here.
        return alphanumComparator.compare(o1!!.name, o2!!.name)
    }

}
