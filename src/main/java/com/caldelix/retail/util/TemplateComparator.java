package com.caldelix.retail.util;

import com.caldelix.retail.domain.back.BackTemplateLevel;

import java.util.Comparator;

/**
 * Orders cause templates by their code, numerically when both codes are numbers. Missing codes
 * go last.
 */
public class TemplateComparator implements Comparator<BackTemplateLevel> {

    @Override
    public int compare(BackTemplateLevel a, BackTemplateLevel b) {
        String codeA = a.getCauseCode();
        String codeB = b.getCauseCode();
        if (codeA == null || codeB == null) {
            return codeA == null ? (codeB == null ? 0 : 1) : -1;
        }
        try {
            return Long.compare(Long.parseLong(codeA.trim()), Long.parseLong(codeB.trim()));
        } catch (NumberFormatException e) {
            return codeA.compareTo(codeB);
        }
    }
}
