package com.cyvedex.base.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * A page of the mini program that a code may jump to; only its existence is checked here.
 */
@Table(name = "mini_program_page")
public class MiniProgramPage extends BaseDomain {
    private static final long serialVersionUID = 1L;
}
