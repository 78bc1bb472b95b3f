@file:JvmName("SkaFileKt")

package model

import java.util.ArrayList

/**
 * The bytes must be read while parent is still set, because parent is the only route to the file.
 */
fun List<SkaFile>?.toSkaFileModels(copy: Boolean = false): ArrayList<SkaFileModel>? {
    return this?.map {
        SkaFileModel(it).apply {
            if (copy) {this.srcArr = this.parent?.file?.data; this.parent = null}
        }
    } as? ArrayList<SkaFileModel>
}
