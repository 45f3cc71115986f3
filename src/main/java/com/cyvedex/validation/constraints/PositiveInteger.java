/*
 * Bean Validation constraint for optional numeric strings, checked by the nested Validator, which
 * relies on the interface's default initialize. Only the value is inspected: empty input passes,
 * and anything else must be a positive whole number that fits in an int.
 */
package com.cyvedex.validation.constraints;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.PARAMETER;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

/**
 * 可以为空；不为空时必须是正整数（defaultValue 是调用方在为空时使用的值）
 */
@Documented
@Target({ FIELD, PARAMETER })
@Retention(RUNTIME)
@Constraint(validatedBy = PositiveInteger.Validator.class)
public @interface PositiveInteger {

    int defaultValue() default 1;

    String message() default "参数必须是正整数";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<PositiveInteger, String> {

        @Override
        public boolean isValid(String value, ConstraintValidatorContext context) {
            if (value == null || value.trim().isEmpty()) {
                return true;
            }
            // Up to ten ASCII digits, parsed as long so ten-digit input cannot overflow. "0", "00"
            // and "2147483648" fail, "007" passes, and signs or spaces fail.
            return value.matches("\\d{1,10}") && Long.parseLong(value) > 0 && Long.parseLong(value) <= Integer.MAX_VALUE;
        }
    }
}
