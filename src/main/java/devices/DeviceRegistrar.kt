package devices

import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper
import storage.KeyValueStorage
import java.util.UUID

/** This device as a sign-in registers it with the account: its name and a token kept across sign-ins. */
class DeviceRegistrar(private val mobileDeviceHelper: MobileDeviceHelper, private val keyValueStorage: KeyValueStorage) {

    fun device(): Map<String, String> {
        var token = String(keyValueStorage.getBytes(DEVICE_TOKEN, ByteArray(0)))
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString()
            keyValueStorage.putBytes(DEVICE_TOKEN, token.toByteArray())
        }
        return mapOf("name" to mobileDeviceHelper.deviceName, "token" to token)
    }

    private companion object {
        const val DEVICE_TOKEN = "device_token"
    }
}
