package cn.zaldalia.spider.scheduler;

import cn.zaldalia.spider.entity.Request;

/**
 * Duplicate remover.
 *
 */
public interface DuplicateRemover {

    /**
     * Check whether the request is duplicate.
     *
     * @param request the request
     * @return isDuplicate
     */
    public boolean isDuplicate(Request request);

    /**
     * Reset duplicate check.
     */
    public void resetDuplicateCheck();

    /**
     * Get TotalRequestsCount
     *
     * @return the number of requests seen
     */
    public int getTotalCount();
}
