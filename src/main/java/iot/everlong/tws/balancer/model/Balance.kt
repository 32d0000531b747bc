/*
 * Equalizer parameters: a band count, an overall gain, and raw and filtered lists of per-band
 * frequency, Q, gain and type entries.
 */
package iot.everlong.tws.balancer.model

/**
 * 均衡器参数基类
 */
interface Balance {

    var num: Int

    //偏移度
    var gain: Float

    //原始子项数据
    var oDataList: List<ChildData>?

    //过滤后子项数据
    var dataList: List<ChildData>?

    interface ChildData {
        var frequency: Float
        var qValue: Float
        var gainValue: Float
        var type: Int
    }
}
