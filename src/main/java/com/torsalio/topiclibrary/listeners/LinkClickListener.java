package com.torsalio.topiclibrary.listeners;

import com.torsalio.topiclibrary.model.LinkModel;

/**
 * Receives the LinkModel the clicked LinkSpan was built with.
 */
public interface LinkClickListener {
    /**
     * callback on click
     * @param linkModel model
     */
    void onClick(LinkModel linkModel);
}
