/*
 * Plain Exception subclass that takes only a message string and no cause.
 */
package pers.dpal.common.net.exception

class HttpLocalException(msg: String) : Exception(msg)
