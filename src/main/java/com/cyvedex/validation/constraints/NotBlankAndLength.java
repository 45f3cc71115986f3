/*
 * Bean Validation constraint for required strings, checked by the nested Validator. The validator
 * keeps the annotation from initialize and reads its min and max on every check. The {min} and
 * {max} placeholders in message are filled from those same attributes.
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
 * 不能为空，且长度在 [min, max] 之间
 */
@Documented
@Target({ FIELD, PARAMETER })
@Retention(RUNTIME)
@Constraint(validatedBy = NotBlankAndLength.Validator.class)
public @interface NotBlankAndLength {

    int min() default 1;

    int max() default 32;

    String message() default "参数不能为空，且长度必须在{min}~{max}字符之间";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<NotBlankAndLength, String> {

        private NotBlankAndLength constraint;

        @Override
        public void initialize(NotBlankAndLength constraint) {
            this.constraint = constraint;
        }

        @Override
        public boolean isValid(String value, ConstraintValidatorContext context) {
            // Null fails here. Blankness is tested on the trimmed text, but length counts the
            // untrimmed UTF-16 characters, so with max 5 " abc " (length 5) passes and " abcd "
            // fails.
            return value != null && !value.trim().isEmpty()
                    && value.length() >= constraint.min() && value.length() <= constraint.max();
        }
    }
}
