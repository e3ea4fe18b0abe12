package com.samsung.android.dialtacts.model.component.service.importexport

import app.factory.ServiceFactory
import contactmodel.ContactModelStore
import contract.ModelFactory
import decorator.Decorator
import simmodel.SimContactsModel

// Moved from ExportSimContactsService.onCreate: two models built there and never read. Neither type exists
// under any name in this tree, ServiceFactory kind 5 builds a SimTypeSource and ModelFactory has no kind 5 (it throws).
internal class ExportSimContactsServiceLegacyMembers {
    fun onCreate() {
        val simContactsModel = Decorator.decorate(ServiceFactory(5)) as SimContactsModel
        val contactModelStore = Decorator.decorate(ModelFactory(5)) as ContactModelStore
    }
}
