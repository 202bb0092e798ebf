package cn.zaldalia.spider.scheduler;

import cn.zaldalia.spider.entity.Request;

/**
 * The interface Scheduler.
 *
 */
public interface Scheduler {

    /**
     * Push request.
     *
     * @param request the request
     */
    public void push(Request request);

    /**
     * Poll request.
     *
     * @return the next request
     */
    public Request poll();

    /**
     * Clear the scheduler.
     */
    public void clear();
}
