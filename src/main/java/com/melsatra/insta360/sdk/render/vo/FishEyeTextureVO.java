package com.melsatra.insta360.sdk.render.vo;

import android.text.TextUtils;

/**
 * Lens parameters parsed from an underscore-separated string: the count, six fields per lens, then
 * width, height and an optional version.
 */
public class FishEyeTextureVO {

    // lense count of the texture
    private int lensCount;
    private LensVO[] lenses;

    /**
     * Constructor
     * @param count lens count
     */
    private FishEyeTextureVO(int count) {
        // A count below 1 still yields one lens with default values.
        lensCount = Math.max(count, 1);
        lenses = new LensVO[lensCount];
        for(int i = 0;i < lensCount;++ i) {
            lenses[i] = new LensVO();
        }
    }

    @Override
    public String toString() {
        StringBuilder strLens = new StringBuilder();

        if(lenses != null) {
            for(int i = 0;i < lenses.length;++ i) {
                strLens.append( " " + (i + 1) + ":");
                strLens.append(lenses[i].toString());
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append("FishEyeTextureVO[  mCount:" + lensCount
                + " mLens:" + strLens.toString()
                + "]");
        return sb.toString();
    }

    public int getLensCount() {
        return lensCount;
    }

    public LensVO getLens(int index) {
        if(index >= 0 && index < getLensCount()) {
            return lenses[index];
        }
        return null;
    }

    /**
     * Parsing offset's params
     * @param offset_string offset params
     * @return FishEyeTextureVO obj
     */
    public static FishEyeTextureVO parseOffset(String offset_string) {
        // Fields are parsed with parseInt/parseFloat and nothing is caught, so a malformed field
        // throws NumberFormatException to the caller.
        String[] array = offset_string.split("_");
        int count = Integer.parseInt(array[0]);
        // a lens needs its own 6 fields in the string, so count cannot exceed what the string holds
        count = Math.min(count, Math.max((array.length - 3) / 6, 1));
        FishEyeTextureVO vo = new FishEyeTextureVO(count);

        //lens number chunk size 6
        //includeOffsetSize int chunk size 1
        //originalImageSize int chunk size 2
        //lensHeaderVersion int chunk size 1
        if(array.length >= 6*count+3){
            //centerOffset index 1-3
            //rotationDegree index 4-6
            int originImageWidth = Integer.parseInt(array[6*count+1]);
            int originImageHeight = Integer.parseInt(array[6*count+2]);
            int lenVersion = 4;
            int offsetVersion = 1;//default version 1
            if(array.length > 6*count+3 && !TextUtils.isEmpty(array[6*count+3])){
                int version = Integer.parseInt(array[6*count+3]);
                // array[6*count+3]: offset version in bits 8-15, lens version in bits 0-7
                lenVersion = version & 0x000000FF;
                offsetVersion = (version >> 8) & 0x000000FF;
                if(offsetVersion==0) offsetVersion = 1;
            }
            for(int i = 0; i < count; i++) {
                // LensVO obj
                LensVO fel = vo.lenses[i];

                // set param for each obj
                fel.centerR = Float.parseFloat(array[6*i+1]);
                fel.centerX = Float.parseFloat(array[6*i+2]);
                fel.centerY = Float.parseFloat(array[6*i+3]);
                fel.yawAngle = Float.parseFloat(array[6*i+4]);
                fel.pitchAngle = Float.parseFloat(array[6*i+5]);
                fel.rollAngle = Float.parseFloat(array[6*i+6]);

                fel.originWidth = originImageWidth;
                fel.originHeight = originImageHeight;
                // Parsed lenses always use 210, overriding the default of 192.
                fel.horizontalAngleUsed = 210;
                fel.lenVersion = lenVersion;
                fel.offsetVersion = offsetVersion ;
            }
        }
        return vo;
    }

}
