/*
 * Declares the contract a radio model implements. It has factories that return the command text
 * for each configuration action, and getters for the option tables that map enum choices or
 * channel names to the values those commands carry. It also covers the default channel table and
 * power hooks. RadioCommandCreator holds one implementation and wraps each returned string in a
 * BaseRadioCommand.
 */
package com.garnovex.device.radio.command;

import com.garnovex.device.radio.data.WorkRateData;

import java.util.Map;

/**
 * String results are plain command text; turning them into bytes, including the space-separated
 * hex-pair form, happens in BaseRadioCommand.build.
 */
public interface IRadioCommand {
    /**
     * 创建使能、禁用前向纠错命令
     */
    String createEnableFECCommand(boolean isEnable);

    /**
     * 创建进入配置命令
     */
    String createEnterConfigCommand();

    /**
     * 创建退出配置命令
     */
    String createExitConfigCommand();

    /**
     * 创建获取电台设备信息命令
     */
    String createGetRadioDeviceInfoCommand();

    /**
     * 创建获取电台工作参数命令
     */
    String createGetWorkRateCommand();

    /**
     * 创建保存电台配置命令
     */
    String createSaveConfigCommand();

    /**
     * 创建设置空速率命令
     */
    String createSetAirRateCommand(RadioAirBaudRate item);

    /**
     * 创建设置无线通讯协议命令
     */
    String createSetCommunicationProtocolCommand(RadioProtocol item);

    /**
     * 创建设置内置CORS兼容模式命令
     */
    String createSetCompatibilityCommand(RadioCompatibility item);

    /**
     * 创建设置电台输出功率命令
     */
    String createSetOutputPowerCommand(RadioOutPutPower item);

    /**
     * 创建设置接收通道号命令
     *
     * @param receiveChannel receiveChannel
     */
    String createSetReceiveChannelCommand(String receiveChannel);

    /**
     * 创建设置发送通道号命令
     *
     * @param transmitChannel transmitChannel
     */
    String createSetTransmitChannelCommand(String transmitChannel);

    /**
     * 创建设置工作频率参数命令
     *
     * @param channel channel
     */
    String createSetWorkChannelCommand(WorkRateData.Channel channel);

    /**
     * 创建设置电台工作模式
     */
    String createSetWorkModeCommand(RadioWorkMode item);

    /**
     * 获取空速率配置
     * @param protocol 根据协议类型版本，获取对应空速率配置值；传null，返回通用空速率配置
     */
    Map<RadioAirBaudRate, String> getAirRateMap(RadioProtocol protocol);

    /**
     * 获取无线通讯协议配置
     */
    Map<RadioProtocol, String> getCommunicationProtocolMap();

    /**
     * 获取内置CORS兼容模式配置
     */
    Map<RadioCompatibility, String> getCompatibilityMap();

    /**
     * 获取默认工作频率
     */
    WorkRateData getDefaultWorkRateData();

    /**
     * 获取输出功率配置
     */
    Map<RadioOutPutPower, String> getOutputPowerMap();

    /**
     * 获取接收通道号配置
     */
    Map<String, String> getReceiveChannelMap();

    /**
     * 获取发送通道号配置
     */
    Map<String, String> getTransmitChannelMap();

    /**
     * 获取工作模式配置
     */
    Map<RadioWorkMode, String> getWorkModeMap();

    /**
     * 关闭电源
     */
    void powerOff();
    /**
     * 设置上电
     */
    void powerOn();
}
