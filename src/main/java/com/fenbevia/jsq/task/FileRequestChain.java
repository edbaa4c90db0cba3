/*
 * Drives an ordered chain of downloads from their callbacks. A download that starts is removed
 * from the head of the queue, and its result starts the next one.
 */
package com.fenbevia.jsq.task;

import com.fenbevia.jsq.bean.RequestTask;
import com.fenbevia.jsq.request.BaseDownloadRequest;

import java.util.List;

public class FileRequestChain extends OrderedRequestChainImpl<BaseDownloadRequest>
        implements BaseDownloadRequest.OnDownLoadObserver {

    public FileRequestChain(List<RequestTask<BaseDownloadRequest>> requests) {
        super(requests);
    }

    @Override
    public void OnDownLoadResult(String essentialUrl, int evenCode, boolean isDownloadSuccess) {
        // The chain moves on whether the download succeeded or failed.
        this.onNextRequest();
    }

    @Override
    public void onStartDownload(String essentialUrl) {
        this.onRemoveCurrentRequest();
    }

    @Override
    protected void registerObserver(BaseDownloadRequest request) {
        request.registerOnDownloadObserver(this);
    }
}
