package com.samsung.android.dialtacts.model.component.service.movecontacts

import component.ServiceComponent
import decorator.Decorator
import model.MoveContactsModel
import model.ModelProvider

// Moved from MoveContactsService's init block: a component and a model built there and never read.
// ServiceComponent, MoveContactsModel and provider.ModelProvider exist under no name in this tree.
internal class MoveContactsServiceLegacyMembers {
    init {
        ServiceComponent(null)
        val model = Decorator.decorate(ModelProvider(25)) as MoveContactsModel
    }
}
