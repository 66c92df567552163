/*
 * Builds one receiver command from a function name, an optional parameter and a setting type.
 * build() chooses a #SIC GET or SET line, or the raw function text for TOTAL, keeps it in command,
 * then converts it with HexCommandtoByte.
 */
package com.garnovex.device.imp.gnss.command;

import android.text.TextUtils;

public class RTKCommand extends GnssCommand{

	private String parameter = "";
	private String function = "";
	private RTKSettingType type = RTKSettingType.NONE;
	private String command = "";

	// RTKCommand 构造函数
	public RTKCommand(String function) {
		this.function = function;
	}

	public RTKCommand(String function,String parameter) {
		this.parameter = parameter;
		this.function = function;
	}

	public RTKCommand(String function,RTKSettingType type){
		this.function = function;
		this.type = type;
	}

	public RTKCommand(String function,String parameter,RTKSettingType type){
		this.parameter = parameter;
		this.function = function;
		this.type = type;
	}

	@Override
	public byte[] build() {
		// Reset here so that a null type, which matches no branch, yields an empty command.
		command = "";
		if (type == RTKSettingType.TOTAL) {
			command = function;
		} else if (type == RTKSettingType.SET) {
			command = String.format("#SIC,,SET,%s\r\n", function);
		} else if (type == RTKSettingType.GET) {
			command = String.format("#SIC,,GET,%s,%s\r\n", function, parameter);
		}else if (type == RTKSettingType.NONE) {
			// TextUtils.isEmpty treats null as empty, so a null parameter also builds a GET.
			if (TextUtils.isEmpty(parameter)) {
				command = String.format("#SIC,,GET,%s\r\n", function);
			} else {
				command = String.format("#SIC,,SET,%s,%s\r\n", function,parameter);
			}
		}
		return HexCommandtoByte(command.getBytes());
	}


	// 将 "XX XX XX ..." 形式的十六进制文本命令转换为字节，其他命令原样返回
	private byte[] HexCommandtoByte(byte[] cmd){
		int len = 0;
		if (cmd == null) {
			return null;
		}
		len = cmd.length;
		// The check below reads index 8, so shorter input is returned unchanged; #SIC lines also
		// come back unchanged because index 2 is 'I'.
		if (len<10) {
			return cmd;
		}
		if (cmd[2]!=(byte)0x20||cmd[5]!=(byte)0x20||cmd[8]!=(byte)0x20){
			return cmd;
		}
		// "B5 62 06 01\r\n" trims to 11 bytes and becomes 0xB5 0x62 0x06 0x01.
		while (cmd[len-1] == (byte) 0x0a||cmd[len-1] == (byte)0x0d||cmd[len-1] == (byte)0x20) {
			len--;
			if (len < 8) {
				return null;
			}
		}
		String command = new String(cmd,0,len);
		String byteArrays[] = command.split(" ");
		len = byteArrays.length;
		cmd = new byte[len];
		for (int i = 0; i < len; i++) {
			// A token that is not two hex characters, such as one left by a double space, makes
			// the result null.
			if (byteArrays[i].length()<2||byteArrays[i].length()>2) {
				return null;
			}
			try {
				cmd[i] = (byte)Integer.parseInt(byteArrays[i], 16);
			} catch (Exception e) {
				return null;
			}
		}
		return cmd;
	}

	public String getCommand() {
		return command;
	}
}
