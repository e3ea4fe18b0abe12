"""The reference database: every resource reference of src/main/java, numbers resolved to names."""
import json, collections, pickle, os, subprocess
from scan import main as scan_main
from names import name_numbers

def build():
    import scan, ctx
    d = scan.main()
    ctx._cache.clear()
    ctx._cache.update(scan.CODE)
    named = []   # (type, name, rel, start, end)
    nums = []    # (type, number, rel, start, end)
    for rel, v in d.items():
        for t, n, s, e in v['refs']:
            if t.startswith('#'):
                nums.append((t[1:], n, rel, s, e))
            else:
                named.append((t, n, rel, s, e))
    taken = collections.defaultdict(set)
    for t, n, rel, s, e in named:
        taken[t].add(n)
    numnames = name_numbers(nums, taken)
    allrefs = list(named)
    for t, n, rel, s, e in nums:
        allrefs.append((t, numnames[(t, n)], rel, s, e))
    byname = collections.defaultdict(list)
    for t, n, rel, s, e in allrefs:
        byname[(t, n)].append((rel, s, e))
    return {'refs': allrefs, 'byname': byname, 'numnames': numnames, 'files': d, 'code': dict(scan.CODE)}

if __name__ == '__main__':
    db = build()
    pickle.dump(db, open('target/resgen/db.pickle', 'wb'))
    c = collections.Counter(t for t, n in db['byname'])
    print(sorted(c.items(), key=lambda x: -x[1]))
