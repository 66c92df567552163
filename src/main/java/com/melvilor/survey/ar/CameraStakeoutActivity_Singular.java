/*
 * Specialises the AR stakeout screen for two camera kinds: it picks an overlay converter per
 * camera type, builds the device commands sent when a mode is entered, and in startInitialCommand
 * installs a DataLink receive callback that reassembles frames from receiveBuffer. In the TYPE_FMI
 * branch, IMU frames go to LibARCore and message-100 image frames go to onPictureBytes. In the
 * other branch, message-64 frames carry a pose and an image, and the pose is pushed into the
 * ArRtkOverlay before the image is shown. onFinishCleanup sends the matching command with a zero
 * first payload byte and closes the link, and onResetPreview connects the link when it is not
 * connected.
 */
package com.melvilor.survey.ar;

import android.graphics.Bitmap;

import com.fmi.theia.LibARCore;
import com.south.survx.R;
import com.sxyz.arrtksdk.algo.ArRtkCameraData;
import com.melvilor.base.AppContext;
import com.melvilor.base.ByteUtil;
import com.melvilor.base.ReceiveBuffer;
import com.melvilor.device.command.CameraType2;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandUtil;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.command.SingularDevice;
import com.melvilor.project.ProjectManager2;

import app.device.link.ConnectionListener;
import app.device.link.DataLink;
import app.device.link.ReceiverCallback;

import java.util.ArrayList;

public class CameraStakeoutActivity_Singular extends CameraStakeoutActivity {
    /**
     * Reassembly buffer for incoming bytes, shared by whichever receive callback is installed; it
     * is constructed with 0xF0000 (983,040).
     */
    private ReceiveBuffer receiveBuffer = new ReceiveBuffer(0xF0000);
    /**
     * Link to the camera data stream; onFinishCleanup sets it to null, which is why onResetPreview
     * checks it for null first.
     */
    private DataLink dataLink = new StakeoutCameraTask();

    /**
     * TYPE_FMI gets an ArPoseConvert in two-camera mode when currentMode is 2. TYPE_SINGULAR gets
     * an ArRtkOverlay, which receives camera parameters only if the connected device is a
     * SingularDevice. Any other type gets null.
     */
    @Override
    protected ArOverlayBase createArCameraConvert(CameraType2 cameraType2) {
        if (cameraType2 == CameraType2.TYPE_FMI) {
            ArPoseConvert arPoseConvert = new ArPoseConvert();
            arPoseConvert.setTwoCamera(currentMode == 2);
            return arPoseConvert;
        }
        if (cameraType2 == CameraType2.TYPE_SINGULAR) {
            ArRtkOverlay arRtkOverlay = new ArRtkOverlay();
            if (DeviceConnectManager.getDevice() instanceof SingularDevice) {
                arRtkOverlay.setCameraPara(((SingularDevice) DeviceConnectManager.getDevice()).getCameraParams());
            }
            return arRtkOverlay;
        }
        return null;
    }

    /**
     * Returns null for every index, so no primary command is supplied by this screen.
     */
    @Override
    protected CommandItem createCommand(int iIndex) {
        return null;
    }

    /**
     * Only indexes above 0 produce a command. TYPE_SINGULAR devices get command 56 with a 16-byte
     * payload whose first byte is 1 whatever the index. Other types get command 99 with a 4-byte
     * payload whose first byte is 1 for index 1 and 2 for any higher index, so iIndex 3 also gives
     * data[0]=2. The reply is matched by its response header.
     */
    @Override
    protected CommandItem createSecondaryCommand(int iIndex) {
        if (iIndex > 0) {
            CommandItem command = new CommandItem();
            byte[] data;
            if (CameraType2.TYPE_SINGULAR == DeviceConnectManager.getDevice().getCameraType()) {
                data = new byte[16];
                data[0] = 1;
                command.commandData = CommandUtil.buildCommand((short) 56, data, 2, 0);
                command.responseHeader = "@GECN38;";
            } else {
                data = new byte[4];
                data[0] = (byte) (iIndex == 1 ? 1 : 2);
                command.commandData = CommandUtil.buildCommand((short) 99, data, 2, 0);
                command.responseHeader = "@GECN63;";
            }
            command.description = getString(R.string.SYS_BASE_INITIALIZE);
            command.retryCount = 5;
            command.waitTime = 9;
            return command;
        }
        return null;
    }

    /**
     * Returns one extra command (57 with a 2-byte zero payload, retryCount 3, waitTime 2) only for
     * TYPE_SINGULAR; other types get an empty list, not null.
     */
    @Override
    protected ArrayList<CommandItem> getExtraCommands() {
        ArrayList<CommandItem> commands = new ArrayList<>();
        if (CameraType2.TYPE_SINGULAR == DeviceConnectManager.getDevice().getCameraType()) {
            CommandItem command = new CommandItem();
            byte[] data = new byte[2];
            data[0] = 0;
            command.commandData = CommandUtil.buildCommand((short) 57, data, 0, 0);
            command.responseHeader = "@GECN39;";
            command.description = getString(R.string.SYS_BASE_INITIALIZE);
            command.retryCount = 3;
            command.waitTime = 2;
            commands.add(command);
        }
        return commands;
    }

    /**
     * A device reporting TYPE_NULL falls back to its default camera type, and a resolved TYPE_NULL
     * or TYPE_PDA defers to the base implementation. Any other type configures dataLink from the
     * device's connection config and installs a frame parser chosen by type.
     */
    @Override
    protected void startInitialCommand() {
        CameraType2 deviceType = DeviceConnectManager.getDevice().getCameraType();
        if (deviceType == CameraType2.TYPE_NULL) {
            deviceType = DeviceConnectManager.getDevice().getDefaultCameraType();
        }
        if (deviceType != CameraType2.TYPE_NULL && deviceType != CameraType2.TYPE_PDA) {
            this.dataLink.setConnectionConfig(DeviceConnectManager.getDevice().getConnectionConfig());
            this.dataLink.setConnectionListener(new ConnectionListener() {
                @Override
                public void onDisconnected() {
                }

                @Override
                public void onConnectResult(boolean connected) {
                    // The connection outcome is posted as message 18 on success or 19 on failure.
                    CameraStakeoutActivity_Singular.this.messageHandler.sendEmptyMessage(connected ? 18 : 19);
                }
            });

            // TYPE_FMI streams mix IMU frames with framed image packets; every other type is
            // handled by the else branch, which has no IMU frames.
            if(deviceType == CameraType2.TYPE_FMI) {
                String logFilePath = "";
                // An empty path is passed when no debug file name is set. Otherwise the log goes
                // in the project folder with "Debug" replaced by "AR_Debug" and ".dbg" by ".txt",
                // so Debug01.dbg becomes AR_Debug01.txt.
                if (!AppContext.debugFileName.isEmpty()) {
                    logFilePath = ProjectManager2.getInstance().getProjectPath() + "/" + AppContext.debugFileName.replace("Debug", "AR_Debug").replace(".dbg", ".txt");
                }
                LibARCore.getInstance().setLogFile(logFilePath);

                this.dataLink.setReceiverCallback(new ReceiverCallback() {
                    // Scratch buffer kept across callbacks and reallocated only when a frame needs
                    // more room; each read overwrites the previous frame's bytes.
                    private byte[] arImageBuffer = null;

                    @Override
                    public void onReceiverCallBack(int receiveLength, byte[] receiveBytes) {
                        CameraStakeoutActivity_Singular.this.receiveBuffer.append(receiveBytes, receiveLength);
                        // Parses as many complete frames as are buffered. Each pass either
                        // consumes bytes or returns to wait for more data, so a partial frame
                        // stays in receiveBuffer for the next callback. A header is only inspected
                        // once more than 20 bytes are present.
                        while (CameraStakeoutActivity_Singular.this.receiveBuffer.size() > 20) {
                            int defaultHeaderLength = 20;
                            int imageSize = 0;
                            int rotation = 0;
                            // IMU frames start with "fmi" followed by the frame kind
                            if (CameraStakeoutActivity_Singular.this.receiveBuffer.peek(0) == 102 && CameraStakeoutActivity_Singular.this.receiveBuffer.peek(1) == 109 && CameraStakeoutActivity_Singular.this.receiveBuffer.peek(2) == 105) {
                                // The fourth byte selects the IMU frame length: two values mean
                                // 92-byte frames and one value means 44-byte frames. Any other
                                // value is treated as a false match, and only one byte is skipped
                                // so scanning can resync.
                                if ((CameraStakeoutActivity_Singular.this.receiveBuffer.peek(3) & 255) != 97 && (CameraStakeoutActivity_Singular.this.receiveBuffer.peek(3) & 255) != 118) {
                                    if ((CameraStakeoutActivity_Singular.this.receiveBuffer.peek(3) & 255) != 99) {
                                        CameraStakeoutActivity_Singular.this.receiveBuffer.skip(1);
                                    } else if (CameraStakeoutActivity_Singular.this.receiveBuffer.size() >= 44) {
                                        // The buffer is reallocated only when it is absent or
                                        // under 100 bytes; a larger buffer left by an earlier
                                        // image frame is reused.
                                        if (this.arImageBuffer == null || this.arImageBuffer.length < 100) {
                                            this.arImageBuffer = new byte[100];
                                        }
                                        CameraStakeoutActivity_Singular.this.receiveBuffer.read(this.arImageBuffer, 44);
                                        LibARCore.getInstance().imuAppend(this.arImageBuffer, 44);
                                    } else {
                                        // The IMU frame is incomplete, so this returns and keeps
                                        // the bytes until a later callback brings the rest.
                                        return;
                                    }
                                } else if (CameraStakeoutActivity_Singular.this.receiveBuffer.size() >= 92) {
                                    if (this.arImageBuffer == null || this.arImageBuffer.length < 100) {
                                        this.arImageBuffer = new byte[100];
                                    }
                                    CameraStakeoutActivity_Singular.this.receiveBuffer.read(this.arImageBuffer, 92);
                                    LibARCore.getInstance().imuAppend(this.arImageBuffer, 92);
                                } else {
                                    return;
                                }
                            } else if ((CameraStakeoutActivity_Singular.this.receiveBuffer.peek(0) & 255) != 170 || (CameraStakeoutActivity_Singular.this.receiveBuffer.peek(1) & 255) != 68 || (CameraStakeoutActivity_Singular.this.receiveBuffer.peek(2) & 255) != 24) {
                                CameraStakeoutActivity_Singular.this.receiveBuffer.skip(1);
                            } else {
                                // Byte 3 gives the header length, and 0 falls back to 20. Bytes
                                // 4-5 form a little-endian message id. Bytes 12-15 form a
                                // little-endian payload length, and the header length is added to
                                // it, so nPayloadLength is the offset of the trailing 4-byte CRC.
                                int nHeader = (CameraStakeoutActivity_Singular.this.receiveBuffer.peek(3) & 255) > 0 ? CameraStakeoutActivity_Singular.this.receiveBuffer.peek(3) & 255 : defaultHeaderLength;
                                if (CameraStakeoutActivity_Singular.this.receiveBuffer.size() >= nHeader) {
                                    int nMsgId = ((CameraStakeoutActivity_Singular.this.receiveBuffer.peek(4) & 255) | ((CameraStakeoutActivity_Singular.this.receiveBuffer.peek(5) & 255) << 8)) & 65535;
                                    // Example: a header byte of 28 and length bytes 10 00 00 00
                                    // give nPayloadLength 38, so the whole frame is 42 bytes and
                                    // its CRC sits at offset 38.
                                    int nPayloadLength = ((CameraStakeoutActivity_Singular.this.receiveBuffer.peek(12) & 255) | ((CameraStakeoutActivity_Singular.this.receiveBuffer.peek(13) & 255) << 8) | ((CameraStakeoutActivity_Singular.this.receiveBuffer.peek(14) & 255) << 16) | ((CameraStakeoutActivity_Singular.this.receiveBuffer.peek(15) & 255) << 24)) + nHeader;
                                    // Totals that are negative (a huge length wrapping the int) or
                                    // above 2,359,296 bytes are rejected. Skipping 4 bytes drops
                                    // the sync bytes and the header-length byte so the search for
                                    // the next frame starts after them.
                                    if (nPayloadLength + 4 < 0 || nPayloadLength + 4 > 2359296) {
                                        CameraStakeoutActivity_Singular.this.receiveBuffer.skip(4);
                                    } else if (CameraStakeoutActivity_Singular.this.receiveBuffer.size() >= nPayloadLength + 4) {
                                        if (this.arImageBuffer == null || this.arImageBuffer.length < nPayloadLength + 4) {
                                            this.arImageBuffer = new byte[(nPayloadLength + 4)];
                                        }
                                        CameraStakeoutActivity_Singular.this.receiveBuffer.read(this.arImageBuffer, nPayloadLength + 4);
                                        // A CRC-32 over header and payload must equal the int read
                                        // right after them. On a mismatch the frame has already
                                        // been consumed, so it is simply dropped.
                                        if ((int) CommandUtil.calcCrc32(this.arImageBuffer, 0, nPayloadLength) != ByteUtil.readInt(this.arImageBuffer, nPayloadLength)) {
                                            continue;
                                        } else if (nMsgId == 100 && nHeader + 24 <= nPayloadLength) {
                                            imageSize = ByteUtil.readInt(this.arImageBuffer, nHeader + 20);
                                            if (imageSize >= 0 && imageSize <= nPayloadLength - (nHeader + 24)) {
                                                // Mode 1 passes a rotation of 90; any other mode
                                                // passes 0.
                                                if (CameraStakeoutActivity_Singular.this.currentMode == 1) {
                                                    rotation = 90;
                                                }
                                                onPictureBytes(this.arImageBuffer, nHeader + 24, imageSize, rotation, -1);
                                            }
                                        } else {
                                            // Frames with other message ids, or too short for the
                                            // image block, are consumed and ignored.
                                            continue;
                                        }
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            }
                        }
                    }
                });
            }else {
                this.dataLink.setReceiverCallback(new ReceiverCallback() {
                    private byte[]     arImageBuffer  = null;
                    private ArRtkCameraData cameraData = new ArRtkCameraData();

                    @Override
                    public void onReceiverCallBack(int iReceiveLength, byte[] receiveBytes) {
                        // Frames are parsed only while a mode above 0 is active. Otherwise
                        // incoming bytes are not stored and receiveBuffer is cleared, dropping any
                        // partial frame left from before.
                        if(CameraStakeoutActivity_Singular.this.currentMode > 0) {
                            CameraStakeoutActivity_Singular.this.receiveBuffer.append(receiveBytes, iReceiveLength);
                            // Uses the same sync bytes, length bound, skip rules and CRC check as
                            // the TYPE_FMI parser, without IMU frames.
                            while (CameraStakeoutActivity_Singular.this.receiveBuffer.size() > 20) {
                                int defaultHeaderLength = 20;
                                int imageSize = 0;
                                if ((CameraStakeoutActivity_Singular.this.receiveBuffer.peek(0) & 255) != 170 || (CameraStakeoutActivity_Singular.this.receiveBuffer.peek(1) & 255) != 68 || (CameraStakeoutActivity_Singular.this.receiveBuffer.peek(2) & 255) != 24) {
                                    CameraStakeoutActivity_Singular.this.receiveBuffer.skip(1);
                                } else {
                                    int nHeader = (CameraStakeoutActivity_Singular.this.receiveBuffer.peek(3) & 255) > 0 ? CameraStakeoutActivity_Singular.this.receiveBuffer.peek(3) & 255 : defaultHeaderLength;
                                    if (CameraStakeoutActivity_Singular.this.receiveBuffer.size() >= nHeader) {
                                        int nMsgId = ((CameraStakeoutActivity_Singular.this.receiveBuffer.peek(4) & 255) | ((CameraStakeoutActivity_Singular.this.receiveBuffer.peek(5) & 255) << 8)) & 65535;
                                        int nPayloadLength = ((CameraStakeoutActivity_Singular.this.receiveBuffer.peek(12) & 255) | ((CameraStakeoutActivity_Singular.this.receiveBuffer.peek(13) & 255) << 8) | ((CameraStakeoutActivity_Singular.this.receiveBuffer.peek(14) & 255) << 16) | ((CameraStakeoutActivity_Singular.this.receiveBuffer.peek(15) & 255) << 24)) + nHeader;
                                        if (nPayloadLength + 4 < 0 || nPayloadLength + 4 > 2359296) {
                                            CameraStakeoutActivity_Singular.this.receiveBuffer.skip(4);
                                        } else if (CameraStakeoutActivity_Singular.this.receiveBuffer.size() >= nPayloadLength + 4) {
                                            if (this.arImageBuffer == null || this.arImageBuffer.length < nPayloadLength + 4) {
                                                this.arImageBuffer = new byte[(nPayloadLength + 4)];
                                            }
                                            CameraStakeoutActivity_Singular.this.receiveBuffer.read(this.arImageBuffer, nPayloadLength + 4);
                                            if ((int) CommandUtil.calcCrc32(this.arImageBuffer, 0, nPayloadLength) != ByteUtil.readInt(this.arImageBuffer, nPayloadLength)) {
                                                continue;
                                            } else if (nMsgId == 64 && nHeader + 146 <= nPayloadLength) {
                                                this.cameraData.setX(ByteUtil.readDouble(this.arImageBuffer, nHeader + 8) * Math.PI / 180.0d);
                                                this.cameraData.setY(ByteUtil.readDouble(this.arImageBuffer, nHeader + 16) * Math.PI / 180.0d);
                                                this.cameraData.setZ(ByteUtil.readFloat(this.arImageBuffer, nHeader + 24));
                                                this.cameraData.setRoll(ByteUtil.readFloat(this.arImageBuffer, nHeader + 28) * Math.PI / 180.0d);
                                                this.cameraData.setPitch(ByteUtil.readFloat(this.arImageBuffer, nHeader + 32) * Math.PI / 180.0d);
                                                this.cameraData.setYaw(ByteUtil.readFloat(this.arImageBuffer, nHeader + 36) * Math.PI / 180.0d);
                                                this.cameraData.setPosType(this.arImageBuffer[nHeader + 40]);
                                                this.cameraData.setSigmaX(ByteUtil.readDouble(this.arImageBuffer, nHeader + 41) * Math.PI / 180.0d);
                                                this.cameraData.setSigmaY(ByteUtil.readDouble(this.arImageBuffer, nHeader + 49) * Math.PI / 180.0d);
                                                this.cameraData.setSigmaZ(ByteUtil.readFloat(this.arImageBuffer, nHeader + 57));
                                                this.cameraData.setSigmaRoll(ByteUtil.readFloat(this.arImageBuffer, nHeader + 61) * Math.PI / 180.0d);
                                                this.cameraData.setSigmaPitch(ByteUtil.readFloat(this.arImageBuffer, nHeader + 65) * Math.PI / 180.0d);
                                                this.cameraData.setSigmaYaw(ByteUtil.readFloat(this.arImageBuffer, nHeader + 69) * Math.PI / 180.0d);
                                                this.cameraData.setWidth(ByteUtil.readInt(this.arImageBuffer, nHeader + 133));
                                                this.cameraData.setHeight(ByteUtil.readInt(this.arImageBuffer, nHeader + 137));

                                                imageSize = ByteUtil.readInt(this.arImageBuffer, nHeader + 142);
                                                // The image must fit between nHeader+146 and the
                                                // CRC. Only then is the pose handed to an
                                                // ArRtkOverlay (camera angle 90), and the image is
                                                // forwarded with rotation 90, so the overlay's pose
                                                // is set before the frame it belongs to is drawn.
                                                if (imageSize >= 0 && imageSize <= nPayloadLength - (nHeader + 146)) {
                                                    if(arCameraConvert instanceof ArRtkOverlay) {
                                                        arCameraConvert.setCameraAngle(90);
                                                        ((ArRtkOverlay) arCameraConvert).setCameraData(cameraData);
                                                    }
                                                    onPictureBytes(this.arImageBuffer, nHeader + 146, imageSize, 90, -1);
                                                }
                                            } else {
                                                continue;
                                            }
                                        } else {
                                            return;
                                        }
                                    } else {
                                        return;
                                    }
                                }
                            }
                        }else{
                            CameraStakeoutActivity_Singular.this.receiveBuffer.clear();
                        }
                    }
                });
            }
            // Message 16 is posted for each type that reaches this branch. The link is not
            // connected here; onResetPreview connects it when it is not connected.
            messageHandler.sendEmptyMessage(16);
            return;
        }
        super.startInitialCommand();
    }

    /**
     * Only when a mode is active, this sends the mode command again with a zero first payload byte
     * (56 for TYPE_SINGULAR, 99 otherwise) directly through CommandSender. dataLink is then closed
     * and cleared whatever the mode.
     */
    @Override
    protected void onFinishCleanup() {
        if (this.currentMode > 0) {
            if (CameraType2.TYPE_SINGULAR == DeviceConnectManager.getDevice().getCameraType()) {
                byte[] data = new byte[16];
                data[0] = 0;
                CommandSender.getInstance().sendCommand(CommandUtil.buildCommand((short) 56, data, 2, 0));
            } else {
                byte[] data = new byte[4];
                data[0] = 0;
                CommandSender.getInstance().sendCommand(CommandUtil.buildCommand((short) 99, data, 2, 0));
            }
        }
        if (this.dataLink != null) {
            this.dataLink.close();
            this.dataLink = null;
        }
    }

    @Override
    protected void onResetPreview() {
        // Reconnects only an existing, disconnected link; once onFinishCleanup has nulled dataLink
        // this does nothing.
        if (this.dataLink != null && !this.dataLink.isConnected()) {
            this.dataLink.connect();
        }
    }

    /**
     * Passes the call unchanged to the base implementation.
     */
    @Override
    protected void showBitmap(Bitmap bitmap, float fRotation, int iPassingNum) {
        super.showBitmap(bitmap, fRotation, iPassingNum);
    }
}
