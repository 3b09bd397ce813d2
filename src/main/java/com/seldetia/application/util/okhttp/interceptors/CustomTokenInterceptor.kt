/*
 * Forces every outgoing request onto HTTPS and, unless its lower-cased URL contains "token", adds
 * an Authorization bearer header whose value depends on the path: URLs containing "api/v1/" get
 * Token.getNowUsingJwtToken(), all others get Token.getNowUsingToken().
 */
package com.seldetia.application.util.okhttp.interceptors

import com.seldetia.application.api.Token
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.Locale

class CustomTokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        //非https请求升级为https；地址含token的请求不添加Authorization头
        var request = chain.request()
        // Lower-cased so the "token" and "api/v1/" checks below match regardless of case; the
        // request itself keeps the URL as written.
        var url = request.url().toString().toLowerCase(Locale.getDefault())
        if (!request.isHttps) {
            url = url.replace("http://", "https://")
            request = request.newBuilder().url(request.url().newBuilder().scheme("https").build()).build()
        }
        return if (url.contains("token")) {
            chain.proceed(request)
        } else {
            val newBuilder = request.newBuilder()
            newBuilder.addHeader("Authorization", "bearer " +
                    if (url.contains("api/v1/"))
                        Token.getNowUsingJwtToken()
                    else
                        Token.getNowUsingToken())
            chain.proceed(newBuilder.build())
        }
    }
}
