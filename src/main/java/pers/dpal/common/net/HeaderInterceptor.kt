/*
 * Adds an organizationCode header with the constructor value and a Bearer Authorization header,
 * built from the SPUtil value stored under user_token, to every outgoing request before passing it
 * on.
 */
package pers.dpal.common.net

import okhttp3.Interceptor
import okhttp3.Response
import pers.dpal.common.util.SPUtil

class HeaderInterceptor(val organizationCode: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder()
                .header("organizationCode", organizationCode)
                .header("Authorization", "Bearer ${SPUtil.getString("user_token")}")
                .build()
        )
    }
}
