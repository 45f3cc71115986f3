package com.cyvedex;

import com.simple.mybatis.MyBatisJpaMapper;
import com.simple.mybatis.PageInterceptor;
import com.cyvedex.channel.filter.DefaultChannelFilter;
import com.cyvedex.distribute.filter.DefaultDistributeFilter;
import com.cyvedex.share.filter.DefaultShareFilter;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableAsync
@EnableScheduling
@MapperScan(basePackages = "com.cyvedex", annotationClass = MyBatisJpaMapper.class)
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }

    /** Paging of mapper statements that receive a Page, and Page parameters readable as #{key}. */
    @Bean
    public PageInterceptor pageInterceptor() {
        return new PageInterceptor();
    }

    /** Distribution link capture (?dst=1&dstr=...); a bean so that its task is injected. */
    @Bean
    public DefaultDistributeFilter defaultDistributeFilter() {
        return new DefaultDistributeFilter();
    }

    /** Channel link capture (?ch=1&chc=...); a bean so that its task is injected. */
    @Bean
    public DefaultChannelFilter defaultChannelFilter() {
        return new DefaultChannelFilter();
    }

    /** Share link capture (?shp=1&shpr=...); a bean so that its scheduler and component are injected. */
    @Bean
    public DefaultShareFilter defaultShareFilter() {
        return new DefaultShareFilter();
    }

}
