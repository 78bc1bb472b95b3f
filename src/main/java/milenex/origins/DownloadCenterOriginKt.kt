/*
 * Declares the download center module code, named DownloadCenterOriginKt for Java callers.
 */
@file:JvmName("DownloadCenterOriginKt")

package milenex.origins

const val Module_DownloadCenter = 800
