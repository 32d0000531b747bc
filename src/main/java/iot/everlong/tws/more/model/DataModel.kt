/*
 * Holds device details as LiveData fields, each created only on first access, plus a custom
 * password that starts as DEFAULT_PASSWORD.
 */
package iot.everlong.tws.more.model

import androidx.lifecycle.MutableLiveData

class DataModel {
    companion object{
        const val DEFAULT_PASSWORD = "888888"
    }
    val version: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val chipType: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val deliveryTime: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val factoryName: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val customName: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    /**
     * Volatile makes a write on one thread visible to reads on other threads.
     */
    @Volatile
    var customPassword = DEFAULT_PASSWORD

}
