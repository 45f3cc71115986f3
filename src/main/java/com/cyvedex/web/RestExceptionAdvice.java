/*
 * Turns business exceptions and validation failures into a RestResponse body. The two validation
 * cases are first wrapped in a new WegoException, so every handler ends in RestResponse.exception.
 * No HTTP status is set here; the error code travels inside the body.
 */
package com.cyvedex.web;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

import org.springframework.validation.BindException;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

import com.cyvedex.exception.WegoException;
import com.cyvedex.web.response.RestResponse;

/**
 * 未被控制器捕获的业务异常和参数校验失败，按 RestResponse.exception 的格式返回
 */
@RestControllerAdvice
public class RestExceptionAdvice {

    @ExceptionHandler(WegoException.class)
    public RestResponse handle(WegoException e) {
        return RestResponse.exception(e);
    }

    /** @Validated 控制器的方法参数校验失败 */
    @ExceptionHandler(ConstraintViolationException.class)
    public RestResponse handle(ConstraintViolationException e) {
        // Only one violation's message is reported; with several, which one comes first follows
        // the set's iteration order. An empty set falls back to the exception's own message.
        String message = e.getConstraintViolations().stream().findFirst()
                .map(ConstraintViolation::getMessage).orElse(e.getMessage());
        return RestResponse.exception(new WegoException(message));
    }

    /** @Valid 对象参数校验失败（含 MethodArgumentNotValidException） */
    @ExceptionHandler(BindException.class)
    public RestResponse handle(BindException e) {
        ObjectError error = e.getAllErrors().isEmpty() ? null : e.getAllErrors().get(0);
        // The first error's default message is used, and the exception's own message when there
        // are no errors.
        return RestResponse.exception(new WegoException(error == null ? e.getMessage() : error.getDefaultMessage()));
    }
}
