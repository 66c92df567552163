/*
 * Declares the operations a UHF radio device offers beyond DeviceAPI. These cover reading device
 * info, work-rate data and differential data; entering, saving and leaving configuration mode; and
 * setting single parameters such as air rate, channels, protocol and output power. They also cover
 * power control and sending commands. The parameter types are the enums and channel data that
 * IRadioCommand turns into command text.
 */
package com.garnovex.device.radio.api;

import com.garnovex.device.api.DeviceAPI;
import com.garnovex.device.base.command.Command;
import com.garnovex.device.radio.RadioDeviceInfo;
import com.garnovex.device.radio.command.IRadioCommand;
import com.garnovex.device.radio.command.RadioAirBaudRate;
import com.garnovex.device.radio.command.RadioCompatibility;
import com.garnovex.device.radio.command.RadioOutPutPower;
import com.garnovex.device.radio.command.RadioProtocol;
import com.garnovex.device.radio.command.RadioWorkMode;
import com.garnovex.device.radio.content.RadioDeviceContent;
import com.garnovex.device.radio.data.RadioDifferentialData;
import com.garnovex.device.radio.data.WorkRateData;

public interface UHF extends DeviceAPI {

    /**
     * 获取电台的类别
     */
    @Override
    RadioDeviceInfo getDeviceInfo();

    /**
     * 获取电台的当前工作参数【全部】
     */
    WorkRateData getWorkRateData();
    /**
     * 获取电台差分数据
     */
    RadioDifferentialData getRadioDifferentialData();

    /**
     * 获取电台的类别
     */
    void getDeviceInfoCMD();

    /**
     * 获取电台的当前工作参数【全部】
     */
    void getWorkRateDataCMD();

    /**
     * 进入配置模式
     */
    void enterConfig();

    /**
     * 设置电台的工作频率
     */
    void setWorkChannel(WorkRateData.Channel channel);

    /**
     * 设置默认的参数
     */
    void setDefaultWorkRateData();

    /**
     * 保存配置
     */
    void saveConfig();

    /**
     * 退出配置模式
     */
    void exitConfig();
    //空速率
    void setAirRate(RadioAirBaudRate value);
    //发送通道号
    void setTransmitChannel(String transmitChannel);
    //接收通道号
    void setReceiveChannel(String receiveChannel);
    //通讯协议
    void setCommunicatProtocol(RadioProtocol value);
    //兼容性
    void setCompatibilityMode(RadioCompatibility value);
    //工作模式
    void setWorkMode(RadioWorkMode value);
    //输出功率
    void setOutputPower(RadioOutPutPower value);
    //开启关闭开启FEC
    void enableFEC(boolean enable);

    void powerOn();
    void powerOff();

    RadioDeviceContent getContent();

    /**
     * Accepts any Command, for example a BaseRadioCommand from RadioCommandCreator, which turns
     * its text into bytes in build().
     */
    void sendCMD(Command cmd);
    /**
     * Exposes the model-specific command builder, through which callers can read option tables
     * such as getAirRateMap.
     */
    IRadioCommand getIRadioCommand();
}
