package app.contactlist2

import account.AccountModel
import app.bootstrap.AppComponents
import policy.PolicyModel
import simcontact.SimContactModel

/*
 * The three models the selection helper reads on the list's service locator (isEditable and the
 * SIM-contact check). They hold no state of their own (see each class), so each read builds one.
 */

internal fun AppComponents.getPolicyModel(): PolicyModel = PolicyModel()

internal fun AppComponents.getAccountModel(): AccountModel = AccountModel()

internal fun AppComponents.getSimContactModel(): SimContactModel = SimContactModel()
