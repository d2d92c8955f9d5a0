/*
 * Exposes MusicBgRepo.INSTANCE through a getter that reads it on every access.
 */
package com.torbenix.module_device.repo

object MusicBgRepoFactory {
    val INSTANCE: MusicBgRepo get() = MusicBgRepo.INSTANCE
}
