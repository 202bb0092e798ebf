package cn.zaldalia.spider.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.junit.Test;

public class ExcTimeTest {

	@Test
	public void extractsTimeInItsFormats() {
		assertEquals("20180305102030", ExcTime.getTime("发布时间：2018-03-05 10:20:30 来源"));
		assertEquals("20110308230000", ExcTime.getTime("2011年03月08日 23:00"));
		assertEquals("20141231081400", ExcTime.getTime("14/12/31 8:14"));
		assertEquals("20150303205500", ExcTime.getTime("2015年03月03日 星期三 20:55"));
		assertEquals("20140430170101", ExcTime.getTime("Apr 30 17:01:01 2014"));
		assertEquals("20161220000000", ExcTime.getTime("12/20/2016"));
		assertEquals("20170305000000", ExcTime.getTime("2017.3.5"));
		assertEquals("20160307143000", ExcTime.getTime("2016年3月7日 下午2:30"));
		assertEquals("20161221000000", ExcTime.getTime("21-12-2016"));
		assertEquals("20161221000000", ExcTime.getTime("21.12.2016"));
		assertEquals(DateFormatUtils.format(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L, "yyyyMMdd"),
				ExcTime.getTime("两天前").substring(0, 8));
		assertEquals("2018-03-05 10:20:30",
				DateFormatUtils.format(ExcTime.getDate("时间 2018/3/5 10:20:30"), "yyyy-MM-dd HH:mm:ss"));
	}

	@Test
	public void noTimeGivesNull() {
		assertNull(ExcTime.getTime("这里没有时间"));
		assertNull(ExcTime.getTime(null));
		assertNull(ExcTime.getDate("这里没有时间"));
	}
}
