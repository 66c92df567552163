/*
 * Splits a payload into frames of at most 64 bytes, joined in one array. Each frame is "$$VD", a
 * direction byte from direct, a length byte, up to 55 data bytes, an XOR byte, then CR LF: 9 bytes
 * of overhead.
 */
package com.garnovex.devicemodel.handbooks2024;

import java.util.Objects;

class DiffDataVDPacketGenerator {
    private static final byte VD_PACKET_LEN = 64;
    private static final byte VD_PACKET_DATA_LEN = 55;
    private static final byte PC_PDA = 1;
    private static final byte DATA_CONTROLLER = 8;

    public static byte direct_pda_2_controller(){
        return direct(PC_PDA, DATA_CONTROLLER);
    }

    public static byte direct(int source, int dest){
        // Source goes in the high nibble and destination in the low one, so direct(1, 8) gives
        // 0x18. Values above 15 spill into the other nibble's bits.
        return (byte)((source << 4) | dest);
    }

    public static byte[] generateVDPacket(byte[] data, int len){
        int num = len / VD_PACKET_DATA_LEN;
        int remainData = len % VD_PACKET_DATA_LEN;
        // Full frames take 64 bytes each, and a short tail adds its data plus 9. For len 120 there
        // are two full frames and a 10-byte tail: 128 + 19 = 147 bytes. A len of 0 yields an empty
        // array.
        int totalPacketLen = num * VD_PACKET_LEN;
        if(remainData != 0){
            totalPacketLen += (remainData + 9);
        }

        byte []packets = new byte[totalPacketLen];
        // One scratch frame is reused. Bytes past 9 + fillLen left from an earlier frame stay in
        // it but are never copied out.
        byte []packet = new byte[VD_PACKET_LEN];
        packet[0] = '$';
        packet[1] = '$';
        packet[2] = 'V';
        packet[3] = 'D';
        packet[4] = direct_pda_2_controller();

        int startIndex = 0, destPos, fillLen;
        int leftLen = len;
        while(leftLen != 0){
            if(leftLen > VD_PACKET_DATA_LEN){
                fillLen = VD_PACKET_DATA_LEN;
                leftLen -= VD_PACKET_DATA_LEN;
            }else{
                fillLen = leftLen;
                leftLen = 0;
            }

            // fill actual data len
            packet[5] = (byte)fillLen;
            // fill actual data, start from index 6
            System.arraycopy(data, VD_PACKET_DATA_LEN * startIndex, packet, 6, fillLen);
            // fill xor value
            packet[6 + fillLen] = (byte) xor(packet, 2, (4 + fillLen));
            // fill end with 0x0d 0x0a
            packet[7 + fillLen] = 0x0d;
            packet[8 + fillLen] = 0x0a;

            destPos = startIndex * VD_PACKET_LEN;
            System.arraycopy(packet, 0, packets, destPos, (9 + fillLen));

            startIndex++;
        }

        return packets;
    }

    /**
     * XORs len bytes starting at index. The caller passes index 2 and 4 + fillLen, which covers
     * 'V', 'D', direction, length and data. Bad bounds throw IndexOutOfBoundsException.
     */
    public static int xor(byte[] buf, int index, int len){
        Objects.requireNonNull(buf);
        if (index < 0 || index > buf.length || len < 0 || index + len > buf.length || index + len < 0)
            throw new IndexOutOfBoundsException();

        if (len == 0)
            return 0;

        int xor = 0;
        for (int i = 0; i < len; i++)
            xor ^= buf[index + i];

        return xor;
    }
}
