/*
 * Reports whether the device has a connection by asking the system ConnectivityManager, with a
 * different API on each side of API level 23.
 */
package com.ralnelin.pelrirex.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

class NetworkManager(private val context: Context){
    /**
     * check if device is already connected to the internet
     * @return boolean
     * */
    fun isConnected() : Boolean{
        context.getSystemService(Context.CONNECTIVITY_SERVICE).let {
            val cm = it as ConnectivityManager
            // From API 23, the active network counts only if its capabilities include Wi-Fi,
            // cellular or Ethernet transport; no active network, or no capabilities, gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cm.activeNetwork?.let {
                    val networkCapabilities = cm.getNetworkCapabilities(it) ?: return false
                    return when{
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                        else -> false
                    }
                } ?: return false
            } else {
                // Below API 23, the answer is the NetworkInfo isConnected flag, or false when
                // there is no active network.
                cm.activeNetworkInfo?.let {
                    return@isConnected it.isConnected
                } ?: return@isConnected false
            }
        }
    }
}
