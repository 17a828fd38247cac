/*
 * Wraps a FilterChain2 and passes add, remove and list calls for render filters straight to it.
 * The wrapper holds no state besides that reference, and getFilters returns whatever the wrapped
 * chain returns.
 */
package com.android.innoshortvideo.core.pipeline;

import java.util.ArrayList;

import sdk.android.innshortvideo.innimageprocess.filter.SourceFilter;

/**
 * 滤镜链
 * 封装对FilterChain2的引用
 */
public class FilterChain {

    private FilterChain2 source;

    public FilterChain(FilterChain2 source) {
        this.source = source;
    }

    /**
     * 添加渲染滤镜
     *
     * @see FilterChain2#addFilter(SourceFilter)
     */
    public void addFilter(SourceFilter filter) {
        source.addFilter(filter);
    }

    /**
     * 移除渲染滤镜
     *
     * @see FilterChain2#removeFilter(SourceFilter)
     */
    public void removeFilter(SourceFilter filter) {
        source.removeFilter(filter);
    }

    /**
     * @see FilterChain2#getFilters()
     */
    public ArrayList<SourceFilter> getFilters() {
        return source.getFilters();
    }
}
