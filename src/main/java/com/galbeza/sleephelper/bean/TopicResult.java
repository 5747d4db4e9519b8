package com.galbeza.sleephelper.bean;

/**
 * One answer: the question ID, the chosen option and its score, matching TopicDetail.Option.
 */
public class TopicResult {
    public int qu_id;//   int   问题ID
    public int op_id;//   int   选择回答ID
    public int points;//   int   分数
}
