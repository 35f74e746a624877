package com.ralnelin.pelrirex.util.core

import com.ralnelin.pelrirex.data.NetworkManager

/** The repositories' name for the connectivity check NetworkManager already does. */
typealias NetworkHandler = NetworkManager
