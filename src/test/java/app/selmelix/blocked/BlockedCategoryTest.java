package app.selmelix.blocked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** Content filtering: every site category sits under exactly one parent category of the screen. */
public class BlockedCategoryTest {

    @Test
    public void parentGroupsPartitionAllCategories() {
        BlockedCategory.CategoryGroups groups = BlockedCategory.Companion;
        List<List<BlockedCategory>> parents = new ArrayList<>();
        parents.add(groups.getSecurityThreatCategories());
        parents.add(groups.getStreamingAndFileSharingCategories());
        parents.add(groups.getSocialAndGamingCategories());
        parents.add(groups.getInappropriateContentCategories());
        parents.add(groups.getOtherWebContentCategories());

        Set<BlockedCategory> seen = new HashSet<>();
        int total = 0;
        for (List<BlockedCategory> parent : parents) {
            seen.addAll(parent);
            total += parent.size();
        }
        // no category counted twice in the parents' counters, none left out
        assertEquals(total, seen.size());
        assertEquals(new HashSet<>(groups.getAllCategories()), seen);
        assertTrue(groups.getSecurityThreatCategories().contains(BlockedCategory.PHISHING));
    }
}
