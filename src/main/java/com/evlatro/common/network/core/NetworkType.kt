/*
 * Connection kinds: unknown, none, each cellular generation, or Wi-Fi.
 */
package com.evlatro.common.network.core

enum class NetworkType {
    NETWORK_UNKNOWN, NETWORK_NO, NETWORK_2G, NETWORK_3G, NETWORK_4G, NETWORK_5G, NETWORK_WIFI
}
