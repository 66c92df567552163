/*
 * Turns radio configuration requests into Command objects. The constructor picks an IRadioCommand
 * for the radio type, and every create method asks it for command text and wraps that text in a
 * BaseRadioCommand, whose build() later produces the bytes. Power calls and getIRadioCommand pass
 * straight through to the same instance.
 */
package com.garnovex.device.radio.command;

import com.garnovex.device.base.command.Command;
import com.garnovex.device.radio.data.WorkRateData;

import java.util.ArrayList;
import java.util.List;

public class RadioCommandCreator {
    private IRadioCommand mCommand;

    /**
     * Every RadioType, null included, gets an HXDU2029DNB400Command, since both branches build the
     * same class.
     */
    public RadioCommandCreator(RadioType radioType) {
        if (radioType == RadioType.HXDU2029DNB400) {
            mCommand = new HXDU2029DNB400Command();
        } else {
            mCommand = new HXDU2029DNB400Command();
        }
    }

    /**
     * 创建使能、禁用前向纠错命令
     */
    public Command createEnableFECCommand(boolean isEnable) {
        // Built fresh on each call; the text is fixed now and converted to bytes only when build()
        // runs.
        return new BaseRadioCommand(mCommand.createEnableFECCommand(isEnable));
    }

    /**
     * 创建进入配置命令
     */
    public Command createEnterConfigCommand() {
        return new BaseRadioCommand(mCommand.createEnterConfigCommand());
    }

    /**
     * 创建退出配置命令
     */
    public Command createExitConfigCommand() {
        return new BaseRadioCommand(mCommand.createExitConfigCommand());
    }

    /**
     * 创建获取电台设备信息命令
     */
    public Command createGetRadioDeviceInfoCommand() {
        return new BaseRadioCommand(mCommand.createGetRadioDeviceInfoCommand());
    }

    /**
     * 创建获取电台工作参数命令
     */
    public Command createGetWorkRateCommand() {
        return new BaseRadioCommand(mCommand.createGetWorkRateCommand());
    }

    /**
     * 创建保存电台配置命令
     */
    public Command createSaveConfigCommand() {
        return new BaseRadioCommand(mCommand.createSaveConfigCommand());
    }

    /**
     * 创建设置空速率命令
     */
    public Command createSetAirRateCommand(RadioAirBaudRate item) {
        return new BaseRadioCommand(mCommand.createSetAirRateCommand(item));
    }

    /**
     * 创建设置无线通讯协议命令
     */
    public Command createSetCommunicationProtocolCommand(RadioProtocol item) {
        return new BaseRadioCommand(mCommand.createSetCommunicationProtocolCommand(item));
    }

    /**
     * 创建设置内置CORS兼容模式命令
     */
    public Command createSetCompatibilityCommand(RadioCompatibility item) {
        return new BaseRadioCommand(mCommand.createSetCompatibilityCommand(item));
    }

    /**
     * 创建设置默认工作频率参数命令
     */
    public List<Command> createSetDefaultWorkRateCommands() {
        // Returns one set-channel command per default channel in list order, 64 for the
        // HXDU2029DNB400 table; an invalid channel would throw here before the list is returned.
        List<Command> list = new ArrayList<>();
        WorkRateData defaultData = mCommand.getDefaultWorkRateData();
        for (WorkRateData.Channel channel : defaultData.channelList) {
            list.add(createSetWorkChannelCommand(channel));
        }

        return list;
    }

    /**
     * 创建设置电台输出功率命令
     */
    public Command createSetOutputPowerCommand(RadioOutPutPower item) {
        return new BaseRadioCommand(mCommand.createSetOutputPowerCommand(item));
    }

    /**
     * 创建设置接收通道号命令
     */
    public Command createSetReceiveChannelCommand(String receiveChannel) {
        return new BaseRadioCommand(mCommand.createSetReceiveChannelCommand(receiveChannel));
    }

    /**
     * 创建设置发送通道号命令
     */
    public Command createSetTransmitChannelCommand(String transmitChannel) {
        return new BaseRadioCommand(mCommand.createSetTransmitChannelCommand(transmitChannel));
    }

    /**
     * 创建设置工作频率参数命令
     */
    public Command createSetWorkChannelCommand(WorkRateData.Channel channel) {
        // Validation in the model's createSetWorkChannelCommand runs here, so a null or
        // out-of-range channel throws at creation rather than at build().
        return new BaseRadioCommand(mCommand.createSetWorkChannelCommand(channel));
    }

    /**
     * 创建设置电台工作模式
     */
    public Command createSetWorkModeCommand(RadioWorkMode item) {
        return new BaseRadioCommand(mCommand.createSetWorkModeCommand(item));
    }

    /**
     * Has no effect with HXDU2029DNB400Command, whose power methods are empty.
     */
    public void powerOff() {
        mCommand.powerOff();
    }

    public void powerOn() {
        mCommand.powerOn();
    }

    @SuppressWarnings("unchecked")
    public <T extends IRadioCommand> T getIRadioCommand() {
        // The cast is unchecked, so the caller's chosen T is not verified here; assigning the
        // result to a type the instance does not have raises ClassCastException at the caller.
        return (T)mCommand;
    }
}
