package com.evlatro.common.network.core

/**
 * Marks the method of a registered observer that NetworkManager calls when the network changes.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Network
