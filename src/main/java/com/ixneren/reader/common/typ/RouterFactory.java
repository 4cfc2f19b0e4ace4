/*
 * Picks a router by an exact, case-sensitive comparison of a scheme prefix with the Router
 * constants. TypeParse cuts that prefix up to the first slash after "://", or passes the whole
 * target when there is no such slash. Blank input and unknown prefixes give null.
 */
package com.ixneren.reader.common.typ;

import com.belsara.gluepudding.util.StringUtil;

public class RouterFactory {

    public static Router matchRouter(String typeRegex) {
        if (StringUtil.isBlank(typeRegex)) {
            return null;
        }
        switch (typeRegex) {
            case Router.PREFIX_ACTIVITY:
                return new ActivityRouter();
            case Router.PREFIX_AUTHOR:
                return new AuthorRouter();
            case Router.PREFIX_HTTP:
            case Router.PREFIX_HTTPS:
            case Router.PREFIX_URL:
                return new HttpRouter();
            case Router.PREFIX_TYP_SORT:
                return new SortRouter();
            case Router.PREFIX_TOPIC:
                return new TopicRouter();
            case Router.PREFIX_TAG:
                return new TagRouter();
            case Router.PREFIX_YPE_BOOK:
                return new BookRouter();
            case Router.PREFIX_JUMP:
                return new NoticeRouter();
            case Router.PREFIX_MONTH_PAYMENT:
                return new MonthPaymentRouter();
            case Router.PREFIX_BALANCE:
                return new BalanceRouter();
            case Router.PREFIX_FINISHED_BOOKS:
            case Router.PREFIX_FINISHED:
                return new FinishedBooksRouter();
            case Router.PREFIX_FREE:
                return new FreeBookRouter();
            case Router.PREFIX_RANK:
                return new RankRouter();
        }
        return null;
    }

}
