/*
 * Turns a model string of the form "<url>ez=<deviceSerial>" into a Glide load keyed on the whole
 * string, with the download done by EZBytesDataFetcher.
 */
package com.torbenix.module_ezviz.util.ezvizimg;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.nio.ByteBuffer;

/**
 * 萤石图片为Bytes数据，需要通过Sdk解析
 */
public class EZBytesModelLoader implements ModelLoader<String, ByteBuffer> {

    @Override
    public LoadData<ByteBuffer> buildLoadData(String model, int width, int height, Options options) {
        String[] args = model.split("ez=");
        String url = args[0];
        String deviceSerial = args[1];
        return new LoadData<>(new ObjectKey(model), new EZBytesDataFetcher(url, deviceSerial));
    }

    @Override
    public boolean handles(String model) {
        return model.contains("ez=");
    }
}
