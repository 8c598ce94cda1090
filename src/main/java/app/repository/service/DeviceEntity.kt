package app.repository.service

import java.io.Serializable

/**
 * The device models (Build.MODEL) allowed to log on with a fingerprint.
 */
data class DeviceEntity(
    val devices: List<String>
) : Serializable
