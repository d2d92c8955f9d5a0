/*
 * Each invoke returns a new GroupRepo, usable as a () -> GroupRepo function.
 */
package com.torbenix.module_scene.repo

object GroupRepoFactory : () -> GroupRepo {
    override fun invoke(): GroupRepo {
        return GroupRepo()
    }
}
