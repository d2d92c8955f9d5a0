/*
 * Acts as a zero-argument function that builds a fresh EzvizRepo on every call.
 */
package com.torbenix.module_ezviz.repo

internal object EzvizRepoFactory : () -> EzvizRepo {

    override fun invoke(): EzvizRepo {
        return EzvizRepo()
    }
}
