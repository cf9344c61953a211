package app.map;

import java.util.Comparator;

/** Orders a list's section headers by the first row of each. */
public class SectionComparator implements Comparator<DamageReportSectionsAdapter.Section> {
    private final DamageReportSectionsAdapter adapter;

    public SectionComparator(DamageReportSectionsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(DamageReportSectionsAdapter.Section first, DamageReportSectionsAdapter.Section second) {
        return Integer.compare(first.firstPosition, second.firstPosition);
    }
}
