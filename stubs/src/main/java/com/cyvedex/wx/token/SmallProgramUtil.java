// Stand-in for the WeChat mini-program code API (access token + unlimited mini-program code): draws
// a real QR code of the page and scene with ZXing instead of asking WeChat for one.
package com.cyvedex.wx.token;

import com.cyvedex.util.StringUtil;
import com.cyvedex.wx.domain.WxApp;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;

public class SmallProgramUtil {

    private static final int SIZE = 430;

    /**
     * A code of "page?scene=scene", or null when the mini program is missing or has no WeChat
     * appid/secret (WeChat would refuse it).
     */
    public static BufferedImage createMiniProgramQrcode(WxApp miniProgram, String page, String scene) {
        if (miniProgram == null || StringUtil.isBlank(miniProgram.getWxAppId()) || StringUtil.isBlank(miniProgram.getWxAppSecret())) {
            return null;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(page + "?scene=" + scene, BarcodeFormat.QR_CODE, SIZE, SIZE);
            BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < SIZE; x++) {
                for (int y = 0; y < SIZE; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return image;
        } catch (WriterException e) {
            return null;
        }
    }
}
