/*
 * Boots the application with the workflow designer switch turned off, then checks that neither the
 * designer's form metadata nor its data object can be looked up.
 */
package com.vellelia.oa.designer;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

import com.vellelia.yigo.meta.factory.IMetaFactory;

@SpringBootTest(properties = "oa.solutions.workflow.designer.enabled=false")
@ActiveProfiles("test")
public class DesignerSwitchedOffTest {

    @Autowired
    IMetaFactory metaFactory;

    @Test
    void switchedOffDesignerSolutionIsNotLoaded() {
        // Any exception type passes; the test only requires that neither lookup succeeds.
        assertThrows(Exception.class, () -> metaFactory.getMetaForm("OA_WorkflowType"));
        assertThrows(Exception.class, () -> metaFactory.getDataObject("OA_WorkflowDesigne"));
    }
}
