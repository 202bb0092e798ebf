/*
 * Records each request in a concurrent set; a request counts as a duplicate when an equal one is
 * already stored.
 */
package cn.zaldalia.spider.scheduler;

import cn.zaldalia.spider.entity.Request;

import com.google.common.collect.Sets;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HashSetDuplicateRemover implements DuplicateRemover {

    private Set<Request> requests = Sets.newSetFromMap(new ConcurrentHashMap<Request, Boolean>());

    @Override
    public boolean isDuplicate(Request request) {
        // add returns false when an equal request exists, so every check also stores the request.
        return !requests.add(request);
    }

    @Override
    public void resetDuplicateCheck() {
        requests.clear();
    }

    @Override
    public int getTotalCount() {
        return requests.size();
    }
}
