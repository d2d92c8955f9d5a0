/*
 * Empty class with no fields or methods; OssService builds its token from OSSBean instead.
 */
package com.torbenix.module_user.net.oss;

public class OSSToken {
}
