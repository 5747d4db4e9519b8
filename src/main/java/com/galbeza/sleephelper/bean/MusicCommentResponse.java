/*
 * API response wrapping a paged CommentDetail of music comments.
 */
package com.galbeza.sleephelper.bean;

import com.galbeza.sleephelper.network.ApiResponse;

public class MusicCommentResponse extends ApiResponse {
    public CommentDetail data;

}
