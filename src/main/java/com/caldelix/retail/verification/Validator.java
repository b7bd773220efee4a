/*
 * validate makes one Check for each supported annotation on each field declared by the
 * controller's own class, so inherited fields are not seen. It sorts the checks by order and runs
 * them in turn, reading each field's current value by reflection. A field with several annotations
 * yields several checks, which can interleave with other fields' checks. setValidationListener
 * must be called before validate, since both outcomes go to the listener.
 */
package com.caldelix.retail.verification;

import android.view.View;
import android.widget.TextView;

import com.caldelix.retail.verification.annotation.Password;
import com.caldelix.retail.verification.annotation.Required;
import com.caldelix.retail.verification.annotation.TextRule;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Checks the text fields of the controller that carry Required, TextRule or Password, in the
 * order their annotations give. The first rule that fails is reported with its field; when all
 * pass, onValidationSucceeded is called.
 */
public class Validator {

    public interface ValidationListener {
        void onValidationSucceeded();

        void onValidationFailed(View failedView, Rule<?> failedRule);
    }

    private final Object controller;
    private ValidationListener validationListener;

    public Validator(Object controller) {
        this.controller = controller;
    }

    public void setValidationListener(ValidationListener validationListener) {
        this.validationListener = validationListener;
    }

    public void validate() {
        List<Check> checks = new ArrayList<>();
        // getDeclaredFields has no guaranteed order, which is why the checks are sorted
        // afterwards.
        for (Field field : controller.getClass().getDeclaredFields()) {
            for (Annotation annotation : field.getAnnotations()) {
                Check check = toCheck(field, annotation);
                if (check != null) {
                    checks.add(check);
                }
            }
        }
        // The order values are compared, not subtracted, so extreme values cannot overflow. Checks
        // with equal order keep their collected order, which follows the unordered field list.
        Collections.sort(checks, new Comparator<Check>() {
            @Override
            public int compare(Check a, Check b) {
                return a.order < b.order ? -1 : (a.order == b.order ? 0 : 1);
            }
        });
        for (Check check : checks) {
            TextView view;
            try {
                // setAccessible lets private fields be read.
                check.field.setAccessible(true);
                // The field must hold a TextView or subclass. A null field reaches the rule as
                // null, and textOf treats it as empty text.
                view = (TextView) check.field.get(controller);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (!check.rule.isValid(view)) {
                // The method stops at the first failure, so only one message is reported per call.
                validationListener.onValidationFailed(view, check.rule);
                return;
            }
        }
        validationListener.onValidationSucceeded();
    }

    private static Check toCheck(Field field, Annotation annotation) {
        if (annotation instanceof Required) {
            Required required = (Required) annotation;
            return new Check(field, required.order(), new Rule<TextView>(required.message()) {
                @Override
                public boolean isValid(TextView view) {
                    // Trimming makes whitespace-only text fail; for example "  " trims to length
                    // 0.
                    return textOf(view).trim().length() > 0;
                }
            });
        }
        if (annotation instanceof TextRule) {
            TextRule textRule = (TextRule) annotation;
            return new Check(field, textRule.order(), lengthRule(textRule.message(), textRule.minLength(), textRule.maxLength(), false));
        }
        if (annotation instanceof Password) {
            Password password = (Password) annotation;
            return new Check(field, password.order(), lengthRule(password.message(), password.minLength(), password.maxLength(), true));
        }
        return null;
    }

    private static Rule<TextView> lengthRule(String message, final int minLength, final int maxLength, final boolean lettersAndDigits) {
        return new Rule<TextView>(message) {
            @Override
            public boolean isValid(TextView view) {
                String text = textOf(view);
                // Both bounds are inclusive. With min 6 and max 16, "abc123" passes and "abc12"
                // fails. For Password the pattern also rejects any character outside ASCII letters
                // and digits, such as "abc-123". The pattern accepts empty text, so only minLength
                // decides whether empty text passes.
                return text.length() >= minLength && text.length() <= maxLength
                        && (!lettersAndDigits || text.matches("[A-Za-z0-9]*"));
            }
        };
    }

    private static String textOf(TextView view) {
        // A null view or null text becomes "", so the rules fail instead of throwing.
        return view == null || view.getText() == null ? "" : view.getText().toString();
    }

    private static class Check {
        final Field field;
        final int order;
        final Rule<TextView> rule;

        Check(Field field, int order, Rule<TextView> rule) {
            this.field = field;
            this.order = order;
            this.rule = rule;
        }
    }
}
