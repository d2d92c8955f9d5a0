/*
 * Gives Glide a new EZBytesModelLoader, which maps String models to ByteBuffer data through
 * EZBytesDataFetcher.
 */
package com.torbenix.module_ezviz.util.ezvizimg;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.nio.ByteBuffer;

/**
 * 萤石图片为Bytes数据，需要通过Sdk解析
 */
public class EZBytesModelLoaderFactory implements ModelLoaderFactory<String, ByteBuffer> {

    @Override
    public ModelLoader<String, ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
        return new EZBytesModelLoader();
    }

    /**
     * Left empty because the factory holds no resources to release.
     */
    @Override
    public void teardown() {

    }
}
