/*
 * Defines the admin API path constants and matching permission strings for channel and
 * channel-code resources. Each nested class derives both from one private mapping name, so Channel
 * yields paths like "/channel/insert" and permissions like "channel:insert".
 */
package com.cyvedex.channel.config;

public class API {
    public static final String PREFIX = "/api/admin";
    public static final String VERSION_1 = "/v1";

    /**
     * Non-static inner class; it may still hold these static fields because each is a compile-time
     * constant string.
     */
    public class Channel {
        private static final String MAPPING = "channel";
        public static final String INSERT_MAPPING = "/" + Channel.MAPPING + "/insert";
        public static final String INSERT_PERMISSION = Channel.MAPPING + ":insert";

        public static final String UPDATE_MAPPING = "/" + Channel.MAPPING + "/update";
        public static final String UPDATE_PERMISSION = Channel.MAPPING + ":update";

        public static final String LIST_MAPPING = "/" + Channel.MAPPING + "/page";
        public static final String LIST_PERMISSION = Channel.MAPPING + ":page";

        public static final String ITEM_MAPPING = "/" + Channel.MAPPING + "/get";
        public static final String ITEM_PERMISSION = Channel.MAPPING + ":get";
    }

    public class ChannelCode {
        /**
         * Changing this name renames all four paths and permissions below together, e.g. update
         * becomes "/channel_code/update" with "channel_code:update".
         */
        private static final String MAPPING = "channel_code";
        public static final String INSERT_MAPPING = "/" + ChannelCode.MAPPING + "/insert";
        public static final String INSERT_PERMISSION = ChannelCode.MAPPING + ":insert";

        public static final String UPDATE_MAPPING = "/" + ChannelCode.MAPPING + "/update";
        public static final String UPDATE_PERMISSION = ChannelCode.MAPPING + ":update";

        public static final String LIST_MAPPING = "/" + ChannelCode.MAPPING + "/page";
        public static final String LIST_PERMISSION = ChannelCode.MAPPING + ":page";

        public static final String ITEM_MAPPING = "/" + ChannelCode.MAPPING + "/get";
        public static final String ITEM_PERMISSION = ChannelCode.MAPPING + ":get";
    }

}
